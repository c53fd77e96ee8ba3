/*
 * Subject, grade id and book-by-subject lookup that BookDao provides through this interface.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.model.SelectedTextBook;
import com.welmerel.smartclass.model.Subject;

public interface BookDataSource {
    public Subject getSubject();

    public void setGradeId(int n);

    public int getGradeId();

    public SelectedTextBook findBookBySubject(int n);
}
