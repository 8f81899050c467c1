/*
 * Fills the home grid with frame drawables and turns a tap into the start of the pick flow. Each
 * cell shows one drawable id from the array. A tap stores that id in the shared AppState.frame,
 * which ImageEdit reads later, and asks for read-storage access with request code 141. The hosting
 * activity's permission callback, not this adapter, goes on to the gallery, so context must be
 * that Activity.
 */
package core.app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvoza.abstractphotoeffects.R;

/**
 * The home grid's frames. A tap remembers the frame and asks for storage access (request 141),
 * whose grant opens the gallery.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
    private final Context context;
    private final int[] frames;

    public FrameAdapter(Context context, int[] frames) {
        this.context = context;
        this.frames = frames;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final int frame = frames[position];
        holder.image.setImageResource(frame);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.frame = frame;
                // The frame is stored before the request, so it stays set even if access is
                // refused. The cast throws ClassCastException if the adapter was given a context
                // that is not an Activity.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 141);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
