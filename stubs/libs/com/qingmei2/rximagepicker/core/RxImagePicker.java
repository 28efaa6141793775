// Stand-in for RxImagePicker: create() implements a picker interface; an @Gallery method taking the
// host FragmentActivity starts the system image picker through a headless fragment and emits one
// Result with the picked Uri on the main thread, then completes (a cancel completes with none).
package com.qingmei2.rximagepicker.core;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qingmei2.rximagepicker.entity.Result;
import com.qingmei2.rximagepicker.entity.sources.Gallery;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class RxImagePicker {

    private static final String TAG = "rx-image-picker";

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> pickerInterface) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.isAnnotationPresent(Gallery.class))
                return gallery((FragmentActivity) args[0]);
            throw new UnsupportedOperationException("no picker for " + method.getName());
        };
        return (T) Proxy.newProxyInstance(pickerInterface.getClassLoader(), new Class<?>[]{pickerInterface}, handler);
    }

    private static Observable<Result> gallery(FragmentActivity activity) {
        return Observable.create(emitter -> {
            PickFragment fragment = new PickFragment();
            fragment.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), 1);
        });
    }

    /** Receives the picker's answer; a late answer after dispose is dropped by the emitter. */
    public static class PickFragment extends Fragment {
        ObservableEmitter<Result> emitter;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (emitter == null) return; // recreated by the system: no one to answer to
            if (resultCode == FragmentActivity.RESULT_OK && data != null && data.getData() != null)
                emitter.onNext(new Result(data.getData()));
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
