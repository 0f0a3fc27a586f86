/*
 * One parsed cue: 1-based index, times in milliseconds, and two text lines.
 */
package subtitle;

public class SubtitleLine {

    public int index;
    public int startMs;
    public int endMs;
    public String firstLine;    //上行
    public String secondLine;   //下行
}
