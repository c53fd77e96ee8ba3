/*
 * Plain holder for a product's name, deadline, price and accepted payment types.
 */
package com.syrorio.raz.entity;

import java.util.List;

public class ProductEntity {
    public String name;
    public String deadline;
    public String price;
    public List<String> pay_type;

}
