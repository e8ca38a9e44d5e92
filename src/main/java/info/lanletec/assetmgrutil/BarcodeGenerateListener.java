/*
 * Reads the chosen barcode format and the typed content, stores both on the generator activity,
 * and starts a 600 by 300 barcode render.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

import com.google.zxing.BarcodeFormat;

final class BarcodeGenerateListener implements View.OnClickListener{

    private ActivityBarcodeGenerator generator;

    BarcodeGenerateListener(ActivityBarcodeGenerator generatorActivity) {
        super();
        generator = generatorActivity;
    }

    @Override
    public void onClick(View view) {
        generator.format = (BarcodeFormat) generator.formatSpinner.getSelectedItem();
        // Both values are stored on the activity whether or not a render starts.
        generator.lastContent = generator.contentInput.getText().toString();

        // Nothing happens if no format is selected or the text is empty.
        if (generator.format != null && generator.lastContent.length() > 0) {
            new BarcodeGenerateTask(generator, generator.lastContent, generator.format, 600, 300)
                    .execute();
        }
    }
}
