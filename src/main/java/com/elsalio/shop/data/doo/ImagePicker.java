/*
 * Declares the camera and gallery sources for the RxImagePicker library through its annotations.
 * Each method returns an RxJava Observable of Result.
 */
package com.elsalio.shop.data.doo;

import android.content.Context;

import com.qingmei2.rximagepicker.entity.Result;
import com.qingmei2.rximagepicker.entity.sources.Camera;
import com.qingmei2.rximagepicker.entity.sources.Gallery;

import io.reactivex.Observable;

public interface ImagePicker {
    @Camera
    Observable<Result> openCamera(Context context);

    @Gallery
    Observable<Result> openGallery(Context context);
}
