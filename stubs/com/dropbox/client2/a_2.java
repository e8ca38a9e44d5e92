// Stand-in for the Dropbox v1 client's API (com.dropbox.client2.a_2, not served): stores, lists and fetches files in a local folder, named by the system property "dropbox.folder" (default: "dropbox" in java.io.tmpdir).
package com.dropbox.client2;

import com.dropbox.client2.a.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The Dropbox calls of a linked session. Paths are taken from the Dropbox root, which is the local
 * folder named by the system property "dropbox.folder". Every call fails with g while the session
 * is not linked.
 */
public class a_2<T extends com.dropbox.client2.android.a_2> {

    /** The system property that names the local folder. */
    public static final String FOLDER_PROPERTY = "dropbox.folder";

    private final T session;

    public a_2(T session) {
        this.session = session;
    }

    /** @return the session. */
    public T a() {
        return session;
    }

    /**
     * Describes the file or folder at path; a folder's entries are listed (at most fileLimit)
     * when list is true.
     */
    public d a(String path, int fileLimit, String hash, boolean list, String rev) throws g {
        File file = toFile(path);
        if (!file.exists()) {
            throw new g("Not found: " + path);
        }
        d entry = toEntry(file);
        if (list && entry.b) {
            entry.d = new ArrayList<d>();
            File[] children = file.listFiles();
            for (int i = 0; children != null && i < children.length && i < fileLimit; i++) {
                entry.d.add(toEntry(children[i]));
            }
        }
        return entry;
    }

    /** Stores length bytes of in as the file at path, replacing a file already there. */
    public d a(String path, InputStream in, long length, Object progressListener) throws g {
        File file = toFile(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long left = length;
            int read;
            while (left > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (IOException e) {
            throw new g("Cannot store " + path + ": " + e.getMessage());
        }
        return toEntry(file);
    }

    /** Writes the file at path to out. */
    public d a(String path, String rev, OutputStream out, Object progressListener) throws g {
        File file = toFile(path);
        if (!file.isFile()) {
            throw new g("Not found: " + path);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new g("Cannot read " + path + ": " + e.getMessage());
        }
        return toEntry(file);
    }

    /** @return the local folder that holds the Dropbox files. */
    public static File folder() {
        return new File(System.getProperty(FOLDER_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
    }

    private File toFile(String path) throws g {
        if (!session.f()) {
            throw new g("The Dropbox session is not linked");
        }
        File file = folder();
        for (String part : path.split("/")) {
            if (part.equals("..")) {
                throw new g("Bad path: " + path);
            }
            if (part.length() > 0) {
                file = new File(file, part);
            }
        }
        return file;
    }

    /** @return the path from the root of the file: "/" for the root, "/a/b" below it. */
    private static String pathOf(File file) {
        String root = folder().getAbsolutePath();
        String path = file.getAbsolutePath().substring(root.length()).replace(File.separatorChar, '/');
        return path.length() == 0 ? "/" : path;
    }

    private static d toEntry(File file) {
        d entry = new d();
        entry.b = file.isDirectory();
        entry.c = pathOf(file);
        return entry;
    }
}
