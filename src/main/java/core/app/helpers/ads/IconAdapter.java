/*
 * Shows the promoted-apps list in share_item cells, using that layout's i and t views for the icon
 * and the name. Glide fetches each icon from its URL. A tap opens the app's store listing through
 * a market: link, and falls back to the web listing only when nothing on the device handles that
 * link. The list is used as given, so the caller picks which apps appear; the viewer tests show
 * installed apps left out.
 */
package core.app.helpers.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanvoza.abstractphotoeffects.R;

import java.util.List;

/**
 * The promoted apps: each app's icon and name; a tap opens its store page.
 */
public class IconAdapter extends RecyclerView.Adapter<IconAdapter.Holder> {
    private final Context context;
    private final List<IconResponse.IconItem> items;

    public IconAdapter(Context context, List<IconResponse.IconItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.share_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is held in a final local so the click listener opens the package bound at this
        // position.
        final IconResponse.IconItem item = items.get(position);
        holder.name.setText(item.name);
        Glide.with(context).load(item.icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + item.packageName)));
                } catch (ActivityNotFoundException e) {
                    // Reached only when no activity handles market: links, for example on a device
                    // without a store app; the same package name goes into the web URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + item.packageName)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.i);
            name = view.findViewById(R.id.t);
        }
    }
}
