package com.syrorio.raz.entity.base;

import java.util.List;

/**
 * One page of a paged list response; data holds the items of the requested page.
 */
public class PageEntity<T> {
    /**
     * Has no initializer, so it stays null unless filled in. Check before iterating.
     */
    public List<T> data;
}
