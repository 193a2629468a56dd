package com.rentaria.base.entityv1;

/**
 * Answer with code 1011: the login is no longer valid.
 */
public class LoginFailEntity extends BaseEntity<String> {
}
