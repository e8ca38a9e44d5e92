#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path and makes R (app and library packages) and the
# resources apk with Debian's aapt; writes the config through which Robolectric finds them.
set -euo pipefail
out=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/../.." && pwd)
classes=$out/classes gen=$out/generated-sources/r
mkdir -p "$classes" "$gen" "$classes/com/android/tools"
res=() pkgs=()
for file in "$out"/aars/*.aar; do
  aar=$out/aars/$(basename "$file" .aar)/
  [ -d "$aar" ] && [ "$aar" -nt "$file" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$aar"res ] && res+=(-S "$aar"res)
  if [ -s "$aar"R.txt ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"} \
  -J "$gen" -F "$out/resources.apk"
cat > "$classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.apk
android_custom_package=com.assetmgr
CONF
