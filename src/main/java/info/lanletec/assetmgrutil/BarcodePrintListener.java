/*
 * Prints the shown barcode by turning the image into a base64 JPEG data URI. The URI is embedded
 * with the label text in a centered HTML block, which is passed to loadHtml.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class BarcodePrintListener implements View.OnClickListener {

    private ActivityBarcodeGenerator generator;

    BarcodePrintListener(ActivityBarcodeGenerator generatorActivity) {
        super();
        generator = generatorActivity;
    }

    @Override
    public void onClick(View view) {
        // Embedding the image as a data URI means the HTML needs no separate image file.
        final String encoded = "data:image/jpeg;base64," + generator.toBase64(generator.generatedImage);
        final String html = "<div style='padding:10px;text-align:center;'>" +
                            "<img src='" + encoded + "' /><br/>" +
                            "<span>" + generator.generatedImageText.getText().toString() + "</span>" +
                            "</div>";

        generator.loadHtml(html);
    }
}
