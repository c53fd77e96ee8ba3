/*
 * Plain mutable holder for one student row: a nullable Long id plus username, name and portrait
 * strings, each reachable as a public field and through a getter/setter pair. StudentEntityDao
 * fills it from a cursor and reads it back when binding insert or update statements.
 */
package com.syrorio.raz.db;

/**
 * A student of the signed-in account, looked up by username.
 */
public class StudentEntity {

    /**
     * A null id leaves the key parameter unbound in StudentEntityDao.bindValues, and
     * updateKeyAfterInsert then stores the new row id here.
     */
    public Long id;
    public String username;
    public String name;
    public String portrait;

    public StudentEntity() {
    }

    public StudentEntity(Long id, String username, String name, String portrait) {
        this.id = id;
        this.username = username;
        this.name = name;
        this.portrait = portrait;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

}
