package app.wheel;

/**
 * Tells WheelRecycler.recycleItems which adapter indexes may leave the wheel's item layout: an
 * index outside the range the wheel currently shows is recyclable.
 */
public interface RecycleChecker {
    /**
     * Answering true lets the item at this index leave the layout and be reused.
     */
    boolean isRecyclable(int index);
}
