/*
 * Pairs a part label with a list of meaning strings.
 */
package com.syrorio.raz.entity;

import java.util.List;

public class Part {
    public String part;
    public List<String> means;
}
