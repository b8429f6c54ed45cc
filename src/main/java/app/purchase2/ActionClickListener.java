/*
 * Handles clicks on shop buttons for a ShopTask. The kind set in the constructor picks the action:
 * close the shop activity, or open the store page at the task's market URL in a viewer app.
 */
package app.purchase2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final ShopTask owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ShopTask shopTask = this.owner;
        // Kinds 0 and 1 both only finish the activity. Every other kind opens the store link.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(shopTask, "this$0");
                shopTask.activity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(shopTask, "this$0");
                shopTask.activity.finish();
                return;
            default:
                Intrinsics.checkNotNullParameter(shopTask, "this$0");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URL comes from shopTask.marketUrl() each time the button is clicked, so it
                // is not cached.
                intent.setData(Uri.parse(shopTask.marketUrl()));
                try {
                    shopTask.activity.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    shopTask.showToast("Market not found!");
                    return;
                }
        }
    }

    public ActionClickListener(ShopTask shopTask, int kind) {
        this.kind = kind;
        this.owner = shopTask;
    }
}
