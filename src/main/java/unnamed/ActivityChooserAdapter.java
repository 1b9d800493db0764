/*
 * Adapter behind an ActivityChooserView's list of activities, holding the view it serves and a
 * data model. getView reuses a recycled row only when it is a list-item row, otherwise inflates
 * the list-item layout, then looks up the row's icon; each row's id is its position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserAdapter extends BaseAdapter {

    public final ActivityChooserView chooserView;
    public ActivityChooserModel dataModel;

    public ActivityChooserAdapter(ActivityChooserView activityChooserView) {
        this.chooserView = activityChooserView;
    }

    @Override
    public final int getCount() {
        throw null;
    }

    @Override
    public final Object getItem(int position) {
        throw null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ActivityChooserView activityChooserView = this.chooserView;
        View view = convertView;
        // A recycled view with any other id is not a list-item row and may lack the icon child, so
        // a fresh row is inflated instead.
        if (convertView == null || convertView.getId() != ViewIds.list_item) {
            LayoutInflater inflater = LayoutInflater.from(activityChooserView.getContext());
            view = inflater.inflate(Layouts.abc_activity_chooser_view_list_item, parent, false);
        }
        activityChooserView.getContext().getPackageManager();
        ImageView icon = (ImageView) view.findViewById(ViewIds.icon);
        throw null;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }
}
