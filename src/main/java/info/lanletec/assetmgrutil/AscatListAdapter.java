/*
 * Binds a list of Ascat records to rows of the adapter_ascat_list_view layout. Each row shows the
 * name, the description, statistics fetched from the activity, the record id and the last-update
 * date. Rows are recycled through an AscatViewHolder kept in the row's tag. Each row's checkbox
 * reflects a SparseBooleanArray keyed by record id, and a tap goes through AscatCheckClickListener
 * to the activity. When the activity wants thumbnails, each bind cancels the load still linked to
 * the row's ImageView, shows a loading bitmap wrapped in a ThumbnailDrawable that points at a new
 * ThumbnailLoadTask2, and starts that task with the record id.
 */
package info.lanletec.assetmgrutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.assetmgr.R;

import info.lanletec.dbutils.StorageHelper;
import info.lanletec.dbutils.ascat.vo.Ascat;

import java.util.List;

public final class AscatListAdapter extends ArrayAdapter {
    BaseActivity activity;
    StorageHelper storage;
    /**
     * Only true entries are stored, because toggleChecked deletes a key instead of setting it
     * false. getView looks keys up by record id.
     */
    private SparseBooleanArray checkedPositions;
    private List<Ascat> items;
    /**
     * Both bitmaps are decoded once per adapter and reused for every row. loadingBitmap is the
     * placeholder while a thumbnail loads, and noImageBitmap is what ThumbnailLoadTask2 returns
     * for a record whose folder has no files.
     */
    private Bitmap loadingBitmap;
    Bitmap noImageBitmap;

    public AscatListAdapter(BaseActivity activity, int tvaid, List<Ascat> objects) {
        super(activity, tvaid, objects);
        this.activity = activity;
        this.items = objects;
        this.storage = this.activity.storageHelper;
        loadingBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.loading);
        noImageBitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.no_image_available);
        checkedPositions = new SparseBooleanArray();
    }

    /**
     * Replaces the list that getCount, getItem, getItemId and getView read, then asks the list to
     * redraw. The list passed to the ArrayAdapter constructor is not updated.
     */
    public final void setItems(List<Ascat> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int position) {
        // The row id is the record's own id, not its position in the list.
        return items.get(position).getId();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AscatViewHolder viewHolder;
        View v = convertView;
        try {
            // A recycled row already carries its holder in the tag, so the findViewById lookups
            // run only once per inflated row.
            if (convertView != null) {
                viewHolder = (AscatViewHolder) convertView.getTag();
                v = convertView;
            } else {
                LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Passing the parent with attachToRoot false applies the parent's layout params
                // while leaving attachment to the list.
                v = vi.inflate(R.layout.adapter_ascat_list_view, parent, false);
                viewHolder = new AscatViewHolder();
                viewHolder.name = (TextView) v.findViewById(R.id.list_ascat_name);
                viewHolder.description = (TextView) v.findViewById(R.id.list_ascat_desc);
                viewHolder.code = (TextView) v.findViewById(R.id.list_ascat_ccod);
                viewHolder.assets = (TextView) v.findViewById(R.id.list_ascat_assets);
                viewHolder.assetsValue = (TextView) v.findViewById(R.id.list_ascat_assets_value);
                viewHolder.credit = (TextView) v.findViewById(R.id.list_ascat_cred);
                viewHolder.checkBox = (CheckBox) v.findViewById(R.id.list_ascat_ckbx);
                viewHolder.recordCode = (TextView) v.findViewById(R.id.record_code);
                viewHolder.recordImage = (ImageView) v.findViewById(R.id.record_image);
                viewHolder.imageContainer = (FrameLayout) v.findViewById(R.id.record_image_container);
                v.setTag(viewHolder);
            }

            if (items != null) {
                Ascat record = items.get(position);
                _VOStatsInfo stats = activity.getAscatStats(record);
                viewHolder.name.setText(record.getName());
                viewHolder.description.setText(record.getDesc());
                viewHolder.assets.setText(activity.getString(R.string.ascat_assets) + ": " + stats.getAssetCount());
                viewHolder.assetsValue.setText(activity.getString(R.string.ascat_assets_value) + ": " + stats.getAssetValue());
                viewHolder.code.setText(stats.getSubCategoryCount() + " sub categories ");
                // The holder keeps the record id so that the checkbox listener and the thumbnail
                // task act on the record now shown in this row.
                viewHolder.ascatId = record.getId();
                viewHolder.recordCode.setText(viewHolder.ascatId + "");
                viewHolder.checkBox.setTag(record);
                // A SparseBooleanArray returns false for an absent key, so unchecked ids need no
                // entry.
                viewHolder.checkBox.setChecked(checkedPositions.get(viewHolder.ascatId));
                // A fresh listener on each bind replaces the one left by the row's previous
                // record.
                viewHolder.checkBox.setOnClickListener(new AscatCheckClickListener(this, viewHolder));

                if (activity.shouldShowThumbnails()) {
                    viewHolder.imageContainer.setVisibility(View.VISIBLE);
                    final BaseActivity ascatActivity = activity;
                    final int itemPosition = viewHolder.ascatId;
                    final ImageView itemImageView = viewHolder.recordImage;
                    // A recycled ImageView may still hold the placeholder of an earlier task;
                    // cancelling that task keeps the old record's image from landing here.
                    final ThumbnailLoadTask2 existingTask = findThumbnailTask(itemImageView);
                    if (existingTask != null) {
                        existingTask.cancel(true);
                    }
                    final ThumbnailLoadTask2 thumbnailLoadTask = new ThumbnailLoadTask2(this, itemImageView);
                    // The placeholder links the view to this task, and
                    // ThumbnailLoadTask2.onPostExecute checks that link before setting its bitmap,
                    // so only the newest task for a view can change it.
                    itemImageView.setImageDrawable(new ThumbnailDrawable(ascatActivity, loadingBitmap, thumbnailLoadTask));
                    // The record id, not the list position, is the task's parameter.
                    thumbnailLoadTask.execute(new Integer[]{itemPosition});
                } else {
                    viewHolder.imageContainer.setVisibility(View.GONE);
                }
                viewHolder.credit.setText("Last upd: " + BaseActivity.formatDate(record.getCred()));
            }
        } catch (Exception e) {
            // A failure while binding returns the row cleared.
            if (v != null && v.getTag() instanceof AscatViewHolder) {
                clearRow((AscatViewHolder) v.getTag());
            }
            StorageHelper.init();
        }
        return v;
    }

    /**
     * Blanks every text, detaches the checkbox's listener and tag, unchecks it, cancels any linked
     * thumbnail task and removes the image, so nothing from an earlier record stays visible.
     */
    private void clearRow(AscatViewHolder holder) {
        holder.name.setText("");
        holder.description.setText("");
        holder.code.setText("");
        holder.assets.setText("");
        holder.assetsValue.setText("");
        holder.credit.setText("");
        holder.recordCode.setText("");
        holder.checkBox.setOnClickListener(null);
        holder.checkBox.setTag(null);
        holder.checkBox.setChecked(false);
        final ThumbnailLoadTask2 task = findThumbnailTask(holder.recordImage);
        if (task != null) {
            task.cancel(true);
        }
        holder.recordImage.setImageDrawable(null);
    }

    /**
     * Flips the state for the given key, storing true or deleting the key. For example, toggling
     * key 7 twice leaves the array empty, so getCheckedCount equals the number of checked keys.
     */
    protected final void toggleChecked(int position) {
        Boolean checked = !checkedPositions.get(position);
        if (checked) {
            checkedPositions.put(position, checked);
        } else {
            checkedPositions.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty array rather than clearing the old one, so an array returned earlier by
     * getCheckedPositions keeps its old contents.
     */
    protected final void clearChecked() {
        checkedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    protected final int getCheckedCount() {
        return checkedPositions.size();
    }

    /**
     * Returns the adapter's own array rather than a copy.
     */
    protected final SparseBooleanArray getCheckedPositions() {
        return checkedPositions;
    }

    /**
     * Returns the task linked through a ThumbnailDrawable on the view. Returns null when the view
     * is null, when it holds another kind of drawable, or when the weak reference has been
     * cleared.
     */
    static ThumbnailLoadTask2 findThumbnailTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof ThumbnailDrawable) {
                final ThumbnailDrawable downloadedDrawable = (ThumbnailDrawable) drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }

}
