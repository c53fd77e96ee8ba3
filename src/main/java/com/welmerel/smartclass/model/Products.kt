/*
 * Wrapper that carries a list of Product entries under products.
 */
package com.welmerel.smartclass.model

data class Products(
        val products: List<Product>
)
