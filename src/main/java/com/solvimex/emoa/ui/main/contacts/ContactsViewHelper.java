/*
 * Holds a static attach method for a ContactsView whose body is empty.
 */
package com.solvimex.emoa.ui.main.contacts;

public final class ContactsViewHelper {

  public static void attach(ContactsView view) {
  }

}
