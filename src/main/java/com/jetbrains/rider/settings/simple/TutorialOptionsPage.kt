/*
 * Settings page titled Tutorial, defined only by its title and id arguments.
 */
package com.jetbrains.rider.settings.simple

class TutorialOptionsPage : SimpleOptionsPage("Tutorial", "TutorialOptionsPage")
