/*
 * An entry-point interface in the activity component; Hilt_PhoneHomeActivity.inject casts the
 * component to it and calls its one method to fill PhoneHomeActivity's injected members.
 */
package com.melderio.cyvonex.engine.home.activity;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.android.components.ActivityComponent;

@OriginatingElement(
    topLevelClass = PhoneHomeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PhoneHomeActivity_GeneratedInjector {
  void injectPhoneHomeActivity(PhoneHomeActivity phoneHomeActivity);
}
