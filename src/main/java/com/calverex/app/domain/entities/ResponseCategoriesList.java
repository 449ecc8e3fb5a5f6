/*
 * Wraps a category list and a verbal user location in a body, filled either by Gson or through the
 * outer constructor, which builds the body from its two arguments.
 */
package com.calverex.app.domain.entities;

import java.util.List;

public class ResponseCategoriesList {

    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * A non-static inner class, so each Body is tied to the enclosing response that creates it.
     */
    public class Body {
        private List<Category> categories;
        private UserVerbalLocation location;

        public Body(List<Category> list, UserVerbalLocation userVerbalLocation) {
            categories = list;
            location = userVerbalLocation;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public UserVerbalLocation getLocation() {
            return location;
        }
    }

    public ResponseCategoriesList(List<Category> categories, UserVerbalLocation verbalLocation) {
        this.body = new Body(categories, verbalLocation);
    }

}
