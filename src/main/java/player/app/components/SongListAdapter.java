/*
 * Fills each row with the title at the same index of the files list it was given, inflating one
 * text view per row. The list is kept by reference, so its size and order set the row count.
 */
package player.app.components;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbefen.mplayer.MainActivity;
import com.ixbefen.mplayer.MediaFileInfo;
import com.ixbefen.mplayer.R;

import java.util.ArrayList;

/** Lists the files by title; a tap on a row goes to clickListener with the row's position. */
public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.Holder> {
    public SongClickListener clickListener;
    private final ArrayList<MediaFileInfo> files;
    private final MainActivity activity;

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    public SongListAdapter(ArrayList<MediaFileInfo> files, MainActivity activity) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.song_item, parent, false);
        Holder holder = new Holder(row);
        // clickListener must be set before the first tap, because it and the holder's position are
        // read when the tap happens, so a recycled row reports the row it shows now.
        row.setOnClickListener(view -> clickListener.onSongClick(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(files.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
