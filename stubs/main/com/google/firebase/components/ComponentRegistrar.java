package com.google.firebase.components;

import java.util.List;

/**
 * Stands in for Firebase's ComponentRegistrar (the published library's Component API does not match
 * the app's calls): a library's list of components, here the app's RegisteredComponent objects.
 */
public interface ComponentRegistrar {
    List getComponents();
}
