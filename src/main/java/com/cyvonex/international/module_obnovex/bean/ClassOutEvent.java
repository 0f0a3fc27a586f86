package com.cyvonex.international.module_obnovex.bean;

/**
 * Event posted on the app's event bus when the classroom removes the student (kick-out result
 * 401 in ClassroomHelper). Screens that can start a class subscribe to it and tell the user. It
 * carries no data.
 */
public class ClassOutEvent {
}
