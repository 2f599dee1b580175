/*
 * Tests whether a view is the root of its popup hierarchy.
 */
@file:JvmName("PopupViewHierarchyKt")

package com.jetbrains.rider.services.popups.nova.ui

fun PopupViewHierarchy.isRootView(view: PopupViewImpl): Boolean = rootView == view
