/*
 * Typed wrapper over MultiTypeAdapter that reads and edits the adapter's own item list as a List
 * of M. None of the edit methods notify the RecyclerView, so callers must call a notify method
 * after changing items. Items set through the Object methods can hold other types, which the
 * unchecked casts do not detect.
 */
package com.elsalio.shop.data.adapter;

import androidx.annotation.NonNull;

import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.Types;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 基类RecyclerView
 */
public class FAdapter<M> extends MultiTypeAdapter {

    public FAdapter() {
        super();
    }

    public FAdapter(@NonNull List<M> items) {
        super(items);
    }

    public FAdapter(@NonNull List<M> items, int initialCapacity) {
        super(items, initialCapacity);
    }

    public FAdapter(@NonNull List<M> items, int initialCapacity, @NonNull Types types) {
        super(items, initialCapacity, types);
    }

    @SuppressWarnings("unchecked")
    public List<M> get() {
        // Unchecked cast: no element is checked, so an item of another type fails only where the
        // caller reads it as M.
        return (List<M>) getItems();
    }

    public List<Object> getObject() {
        return getItems();
    }

    public void set(M m) {
        // Wraps the single item in a new mutable list, so later add calls on it succeed.
        ArrayList<M> list = new ArrayList<>();
        list.add(m);
        setList(list);
    }

    public void setList(List<M> list) {
        // The given list becomes the item list that every add method writes to, so it must accept
        // add and addAll.
        setItems(list);
    }

    public void setListObject(List<?> list) {
        setItems(list);
    }

    public void add(M m) {
        getItems().add(m);
    }

    public void add(int position, M m) {
        getItems().add(position, m);
    }

    public void addList(List<M> m) {
        getItems().addAll(m);
    }

    public void addList(int position, List<M> m) {
        getItems().addAll(position, m);
    }

    public void addListObject(List<?> m) {
        getItems().addAll(m);
    }

    public int size() {
        return getItems().size();
    }

    public boolean isEmpty() {
        return getItems().isEmpty();
    }

    public int indexOf(M m) {
        if (m == null) {
            return -1;
        }
        return getItems().indexOf(m);
    }

    public M index(M m) {
        if (m == null) {
            return null;
        }
        // An item not in the list gives -1, and get(-1) then throws IndexOutOfBoundsException.
        int index = getItems().indexOf(m);
        return get(index);
    }

    public M get(int position) {
        return get().get(position);
    }

    public FAdapter clear() {
        getItems().clear();
        return this;
    }
}
