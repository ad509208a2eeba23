/*
 * An empty class with no fields or methods.
 */
package com.jalteVik.HiMaster.models.bean;

public class UserBean {
}
