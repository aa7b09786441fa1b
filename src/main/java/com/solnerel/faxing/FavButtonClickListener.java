/*
 * Opens Page_Fav from the main screen with mode 5, a title and a key in the extras bundle.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class FavButtonClickListener implements View.OnClickListener { final Fragment_main main;

    FavButtonClickListener(final Fragment_main main) {
        this.main = main;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 5);
        // The key is stored explicitly as null, so the receiving page's getString("key") returns
        // null.
        bundle.putString("key", null);
        bundle.putString("title", "我的收藏");
        intent.putExtras(bundle);
        intent.setClass(this.main, Page_Fav.class);
        this.main.startActivity(intent);
    }
}
