/*
 * Feeds a section's entries to the horizontal list of a PicSectionView, reading the section from
 * the view on every call. Each entry is bound into a PicItemHolder, which draws its picture and
 * border.
 */
package cn.com.miroro.mobile.homePage.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.miroro.mobile.R;

class PicSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final PicSectionView sectionView;

    PicSectionAdapter(PicSectionView picSectionView) {
        sectionView = picSectionView;
    }

    @Override
    public int getItemCount() {
        // No section or no item list counts as zero entries.
        return sectionView.section != null && sectionView.section.getItems() != null? sectionView.section.getItems().size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hVH, int i) {
        ((PicItemHolder) hVH).bind(sectionView.section.getItems().get(i), sectionView.section.getTitle());
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell shares the section's UI type.
        return sectionView.section != null? sectionView.section.getUiType(): position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        View view = LayoutInflater.from(sectionView.getContext()).inflate(R.layout.pic_view_item, null);

        return new PicItemHolder(this, view);
    }
}
