/*
 * Null-tolerant collection helpers: emptiness and size checks, string join and split, in-memory
 * paging, predicate filtering, list building and two list comparisons. Paging returns subList
 * views of the given list, while filter and newArrayList build new ArrayLists.
 */
package com.elsalio.shop.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Lists {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean ok(Collection<?> c) {
        return !isEmpty(c);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static boolean ok(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static String stringJoin(Collection<String> strings, String delimiter) {
        if (isEmpty(strings)) return "";
        // Before Android O, each string gets a trailing delimiter and the last one is cut off:
        // ["a","b"] with "," builds "a,b," and returns "a,b".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return String.join(delimiter, strings);
        }
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            sb.append(s).append(delimiter);
        }
        return sb.substring(0, sb.length() - delimiter.length());
    }

    public static List<String> stringSplit(String text, String delimiter) {
        if (TextUtils.isEmpty(text)) {
            return new ArrayList<>(0);
        }
        // String.split treats the delimiter as a regular expression, and Arrays.asList gives a
        // fixed-size list, unlike the empty ArrayList returned above.
        String[] strings = text.split(delimiter);
        return Arrays.asList(strings);
    }

    /**
     * 把一个集合按照指定的大小分页
     *
     * @param list     集合
     * @param pageNo   页码，从1开始
     * @param pageSize 分页大小
     */
    public static <T> List<T> paging(final List<T> list, final int pageNo, final int pageSize) {
        int count = list.size();//计算总的长度
        int pageCount = (int) Math.ceil((float) count / pageSize);//总页数
        // A page past the end, such as page 1 of an empty list, is empty.
        if ((pageNo - 1) * pageSize >= count) return list.subList(count, count);

        // Worked example: 10 items with pageSize 3 give pageCount 4; page 2 covers positions 3 to
        // 5, and the last page, page 4, is cut at count to just position 9.
        if (count % pageSize == 0) {
            return list.subList((pageNo - 1) * pageSize, pageNo * pageSize);
        }
        if (pageNo == pageCount) {
            return list.subList((pageNo - 1) * pageSize, count);
        }
        return list.subList((pageNo - 1) * pageSize, pageNo * pageSize);
    }

    /**
     * 按照指定规则过滤集合
     *
     * @param list 集合
     * @param hook 规则
     */
    public static <T> List<T> filter(final List<T> list, ListUtilsHook<T> hook) {
        // Keeps the elements the hook accepts in their input order.
        ArrayList<T> filtered = new ArrayList<>();
        for (T p : list) {
            if (hook.ok(p)) {
                filtered.add(p);
            }
        }
        filtered.trimToSize();//释放多余容量
        return filtered;
    }

    public interface ListUtilsHook<T> {
        boolean ok(T e);
    }

    @SafeVarargs
    public static <T> List<T> newList(T... t) {
        return newArrayList(t);
    }

    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... t) {
        // A null varargs array yields null rather than an empty list.
        if (t == null) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(t.length);
        for (T e : t) {
            list.add(e);
        }
        return list;
    }

    public static String[] toStringArray(List<String> tagList) {
        return tagList.toArray(new String[tagList.size()]);
    }

    /**
     * 比较两个列表是否相同: 有包含关系
     */
    public static <T> boolean equals(List<T> one, List<T> other) {
        // Ignores order and duplicates: [a, a, b] equals [b, a].
        return one.containsAll(other) && other.containsAll(one);
    }

    /**
     * 比较两个列表是否相同: 顺序也相等
     */
    public static <T> boolean equalsStrict(List<T> one, List<T> other) {
        // Compares element by element with equals, so both order and length count.
        if (one.size() != other.size()) return false;
        for (int i = 0; i < one.size(); i++) {
            if (!one.get(i).equals(other.get(i))) {
                return false;
            }
        }
        return true;
    }

}
