/*
 * Renders a barcode bitmap in the background and shows it. The progress bar is shown and the print
 * button hidden during the work. A successful render displays the image with a content and format
 * label and brings the print button back. A failed render hides the image area and shows a
 * message.
 */
package info.lanletec.assetmgrutil;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;

import info.lanletec.dbutils.StorageHelper;

public final class BarcodeGenerateTask extends AsyncTask<Void, Void, Bitmap> {

    private ActivityBarcodeGenerator generator;
    private String content;
    private BarcodeFormat format;
    private int width;
    /**
     * Width and height are passed straight to the encoder; the listener uses 600 by 300.
     */
    private int height;

    BarcodeGenerateTask(ActivityBarcodeGenerator activity, String content, BarcodeFormat format,
                        int width, int height) {
        super();
        generator = activity;
        this.content = content;
        this.format = format;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onPreExecute() {
        generator.progressBar.setVisibility(View.VISIBLE);
        // Hidden while rendering, so the previous image cannot be printed in the meantime.
        generator.printButton.setVisibility(View.GONE);
    }

    @Override
    public Bitmap doInBackground(Void... args) {
        return generateBitmap();
    }

    @Override
    public void onPostExecute(Bitmap result) {
        try {
            // A null result means generateBitmap caught an encoder failure.
            if(result != null){
                generator.generatedImageContainer.setVisibility(View.VISIBLE);
                generator.generatedImage.setImageBitmap(result);
                // The label uses the encoded content and format and turns underscores into spaces.
                // Example: "ABC123" with QR_CODE gives "ABC123 (QR CODE)".
                final String contentLabel = content + " (" + format.toString().replace("_", " ") + ")";
                generator.generatedImageText.setText(contentLabel);
                generator.printButton.setVisibility(View.VISIBLE);
            }else{
                generator.generatedImageContainer.setVisibility(View.GONE);
                generator.showMessage("Cannot generate barcode...Please try again!", Toast.LENGTH_LONG);
            }
            generator.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            StorageHelper.init();
        }
    }


    /**
     * Returns null instead of throwing. On failure it also sets the generator's busy flag to
     * false.
     */
    private Bitmap generateBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = ActivityBarcodeGenerator.encodeBarcode(content, format, width, height);
        } catch (Exception e) {
            generator.setBusy(false);
            StorageHelper.init();
        }
        return bitmap;
    }
}
