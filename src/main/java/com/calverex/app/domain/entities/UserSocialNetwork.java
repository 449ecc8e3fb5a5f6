/*
 * Holds only an id; User counts a non-null google or facebook instance as a social network user.
 */
package com.calverex.app.domain.entities;

public class UserSocialNetwork {
    String id;
}
