/*
 * Carries a single lock flag as a public int field.
 */
package com.syrorio.raz.entity;

public class AccountEntity {
    public int is_locked;
}
