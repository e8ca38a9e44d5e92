/*
 * Lists custom asset fields in a tabbed fragment and edits one field at a time. onCreate copies
 * paddings from the base activity, wires the search box and shows a SearchTabsFragment on the
 * current tab. refreshList rebuilds that fragment with the stored searchText, so any change
 * re-creates it rather than updating it in place. showEditDialog builds a dialog in code with a
 * name box, a type spinner and a value box, each prefilled from the field's combined code and name
 * key, and hands all three views to SaveFieldDialogListener.
 */
package info.lanletec.assetmgrutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.DatabaseSchema;
import info.lanletec.dbutils.asfld.vo.Asfld;

public class ActivityAsfldList extends BaseActivity {

    EditText searchBox;

    ImageButton searchButton;

    String lastQuery;

    /**
     * Passed to every rebuilt fragment, so a refresh keeps the current search; null until set.
     */
    String searchText = null;

    /**
     * First page of the field list; showFieldFragment resets it for each new fragment.
     */
    int currentPage;

    /**
     * Paddings of the edit dialog, taken from the base activity's dimensions in onCreate.
     */
    int dialogPadding;

    int fieldPaddingHorizontal;

    int fieldPaddingVertical;

    int labelPadding;

    int labelPaddingTop;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        dialogPadding = basePadding;
        fieldPaddingHorizontal = paddingSmall;
        fieldPaddingVertical = paddingSmall;
        labelPadding = paddingSmall;
        labelPaddingTop = paddingLarge;
        setContentView(R.layout.activity_asfld_list_view);
        setupToolbar(getString(R.string.action_fields), false);
        setActivityType(12);
        setupNavigation((BaseActivity) this, null);
        
        resultBar = (TextView) findViewById(R.id.record_result_bar);
        searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        // getFieldCount gives 0 while no pager exists yet, so the first fragment opens on tab 0
        // with no search text.
        showFieldFragment(getFieldCount(), null);
        
        try {
            searchButton.setVisibility(View.GONE);
            searchButton
                    .setOnClickListener(new ClearSearchListener(this));
            searchBox.setOnKeyListener(new SearchKeyListener4(this));

        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    protected final void showFieldFragment(int fieldCount, String searchText) {
        currentPage = 0;
        SearchTabsFragment fieldFragment = SearchTabsFragment.newInstance(fieldCount,
                searchText);
        // commitAllowingStateLoss lets a refresh go ahead even after the activity's state was
        // saved, at the cost of losing the transaction if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fieldFragment).commitAllowingStateLoss();
    }

    @Override
    protected final void updateSelection(int position) {
        this.fieldAdapter.toggleChecked(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every result, whatever its request or result code, rebuilds the fragment.
        super.onActivityResult(requestCode, resultCode, intent);
        refreshList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setLoading(false);
    }

    @Override
    protected final void refreshList() {
        try {
            showFieldFragment(getFieldCount(), searchText);
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    /**
     * The tab shown in the field pager, so a rebuilt fragment opens on it; 0 until the pager is set.
     */
    final int getFieldCount() {
        return viewPager != null ? viewPager.getCurrentItem() :0;
    }

    @Override
    protected final void showEditDialog(final Asfld field) {
        try {
            String fieldCode = field.getCode();
            String databaseFieldName = field.getName();
            // The combined key is the source for all three inputs: parseExt1, getFieldType and
            // getFieldValue each pull one part of it.
            String displayFieldName = getDisplayFieldName(fieldCode,
                    databaseFieldName);

            ScrollView scroller = new ScrollView(this);
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);

            TextView label1 = new TextView(this);
            label1.setText(getString(R.string.asfld_name_label));
            final EditText field1 = new EditText(this);
            field1.setText(parseExt1(displayFieldName));
            field1.setSingleLine();
            field1.setBackgroundResource(R.drawable.custom_card_bg_new);
            field1.setPadding(fieldPaddingHorizontal, fieldPaddingVertical, fieldPaddingHorizontal,
                    fieldPaddingVertical);
            layout.addView(label1);
            layout.addView(field1);

            TextView label2 = new TextView(this);
            label2.setText(getString(R.string.asfld_type_label));
            label2.setPadding(labelPadding, labelPaddingTop, labelPadding, labelPadding);
            final Spinner field2 = new Spinner(this);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item,
                    DatabaseSchema.fieldTypeNames);
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            field2.setAdapter(dataAdapter);
            field2.setBackgroundResource(R.drawable.custom_card_bg_new);
            field2.setPadding(labelPadding, fieldPaddingVertical, fieldPaddingHorizontal, fieldPaddingVertical);
            // Checks the first nine type names and selects the one that equals the field's stored
            // type; with no match the spinner stays on item 0. An array shorter than nine throws,
            // which the catch below swallows.
            for (int i = 0; i < 9; i++) {
                String name = DatabaseSchema.fieldTypeNames[i];
                if (getFieldType(displayFieldName).equals(name)) {
                    field2.setSelection(i);
                }
            }
            layout.addView(label2);
            layout.addView(field2);

            TextView label3 = new TextView(this);
            label3.setText(getString(R.string.asfld_valu_label));
            label3.setPadding(labelPadding, labelPaddingTop, labelPadding, labelPadding);
            final EditText field3 = new EditText(this);
            field3.setText(getFieldValue(displayFieldName));
            // Multi-line text input so the value can span several lines.
            field3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            field3.setEms(10);
            field3.setBackgroundResource(R.drawable.custom_card_bg_new);
            field3.setPadding(fieldPaddingHorizontal, labelPadding, fieldPaddingHorizontal,
                    fieldPaddingVertical);
            layout.addView(label3);
            layout.addView(field3);

            scroller.addView(layout);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Change Custom Field:\n" + databaseFieldName);

            builder.setView(scroller);
            // The listener receives the key, the database name and the three inputs, so it can
            // read them when Save is tapped.
            builder.setPositiveButton("Save", new SaveFieldDialogListener(this, field1, field2, field3, displayFieldName, databaseFieldName));
            builder.setNegativeButton("Cancel",
                    new DismissDialogListener16(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            info.lanletec.dbutils.StorageHelper.init();
        }
    }

    /**
     * The preference key of a field: its code and its database name joined by a tab.
     */
    final String getDisplayFieldName(String fieldCode, String databaseFieldName) {
        return combineKey(fieldCode, databaseFieldName);
    }

    /**
     * parseExt2 on the key gives the type name that showEditDialog compares with fieldTypeNames.
     */
    final String getFieldType(String key) {
        return parseExt2(key);
    }

    /**
     * Static wrapper over buildAsfldValue, so it can be called without an activity instance.
     */
    static String buildFieldDefinition(String label, String type, String values, String e4, String e5) {
        return buildAsfldValue(label, type, values, e4, e5);
    }

    final void refreshFragment() {
        refreshList();
    }
}
