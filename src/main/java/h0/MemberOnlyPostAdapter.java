/*
 * A member-only post: what a download post shows, and its snapshots as image rows below the
 * header. Its ActionListener is DownloadPostAdapter's, with the same routing.
 */
package h0;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MemberOnlyPostAdapter extends DownloadPostAdapter {
    public MemberOnlyPostAdapter(Context context) {
        super(context);
    }

    public void setSnapshotList(List<String> snapshotList) {
        images = snapshotList == null ? new ArrayList() : snapshotList;
    }
}
