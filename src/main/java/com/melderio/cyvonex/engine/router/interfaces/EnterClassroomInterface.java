package com.melderio.cyvonex.engine.router.interfaces;

/**
 * The page behind {@code RouterTable.ClassRoom.ENTER_CLASSROOM_DIALOG}: RouterProxy navigates to
 * it and asks it to show the enter-classroom dialog.
 */
public interface EnterClassroomInterface {

    /**
     * @param teacherId the second query item of the entrance link, as RouterProxy passes it
     */
    void showDialog(String teacherId);
}
