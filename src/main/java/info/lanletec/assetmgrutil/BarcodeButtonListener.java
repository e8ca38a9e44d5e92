/*
 * Sets the content input limit to 15 and then binds the content input field.
 */
package info.lanletec.assetmgrutil;

import android.view.View;

final class BarcodeButtonListener implements View.OnClickListener{

    private ActivityBarcodeGenerator generator;

    BarcodeButtonListener(ActivityBarcodeGenerator generatorActivity) {
        super();
        generator = generatorActivity;
    }

    @Override
    public void onClick(View view) {
        // The limit is set before binding.
        generator.setInputLimit(15);
        generator.bindContent(generator.contentInput);
    }
}
