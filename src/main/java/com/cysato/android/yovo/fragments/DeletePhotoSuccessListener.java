/*
 * On a successful delete, removes the photo from the fragment's list, pulls currentPhoto back if
 * it now lies past the list size, then refreshes the shown photo and the recycler view.
 */
package com.cysato.android.yovo.fragments;

import com.android.volley.Response;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.ToastUtils;

import org.json.JSONObject;

class DeletePhotoSuccessListener implements Response.Listener<JSONObject> {
    final DeletePhotoConfirmListener parent;

    DeletePhotoSuccessListener(DeletePhotoConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        parent.fragment.photos.remove(parent.photo);
        // Example: if currentPhoto is 3 and removal leaves 2 photos, it becomes 2; if 3 photos
        // remain, it stays 3.
        if (parent.fragment.currentPhoto > parent.fragment.photos.size()) {
            parent.fragment.currentPhoto = parent.fragment.photos.size();
        }
        Logger.error(SlideshowFragment.TAG, "Photo Deleted");
        ToastUtils.showToastAtOffset("Photo Deleted", 100);
        parent.fragment.showPhoto();
        parent.fragment.updateRecyclerView();
    }
}
