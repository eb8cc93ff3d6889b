/*
 * Typed accessors over the Parse user's name, birthday, photo list and Plus expiry fields, along
 * with an age worked out from the birthday.
 */
package com.drasalio.cougar.parse;

import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ParseClassName("_User")
public class MatchboxUser extends ParseUser {

    public String getName() {
        return getString("name");
    }

    public Date getBirthday() {
        return getDate("birthday");
    }

    /**
     * Whole years since the birthday, with one taken off until this year's birthday arrives. Born
     * 30 years ago tomorrow gives 29, and yesterday gives 30. A birthday must be set.
     */
    public int getAge() {
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(getBirthday());
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // Moving the birthday into this year makes both day-of-year values count the same leap
        // days.
        birthday.set(Calendar.YEAR, today.get(Calendar.YEAR));
        return today.get(Calendar.DAY_OF_YEAR) < birthday.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
    }

    public List<ParseFile> getPhotos() {
        return getList("photos");
    }

    public Date getPlusExpiryDate() {
        return getDate("plusExpiryDate");
    }

    public void setPlusExpiryDate(Date date) {
        put("plusExpiryDate", date);
    }
}
