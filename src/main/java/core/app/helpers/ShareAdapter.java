/*
 * Backs the share grid with a list of package names, one cell per entry, in the list's order.
 * getView reuses the recycled cell when one is passed in. It sets the cell's text to the raw name
 * and its icon to that package's application icon.
 */
package core.app.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvoza.abstractphotoeffects.R;

import java.util.ArrayList;

/**
 * The share grid: a cell per target app with its icon and package name, and "more" last.
 */
public class ShareAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> targets;

    public ShareAdapter(Context context, ArrayList<String> targets) {
        this.context = context;
        this.targets = targets;
    }

    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        String target = targets.get(position);
        ((TextView) view.findViewById(R.id.t)).setText(target);
        ImageView icon = view.findViewById(R.id.i);
        try {
            // A name that is not an installed package, such as the final "more" entry, throws
            // NameNotFoundException and gets the more drawable instead. An uninstalled target
            // therefore looks like the more cell.
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(target));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageResource(R.drawable.more);
        }
        return view;
    }
}
