/*
 * Callbacks for removing a picked image by its path or requesting another.
 */
package com.elsalio.shop.mvp.view.zone;

public interface CompanyCertAction {
    void delImage(String path);

    void addImage();
}
