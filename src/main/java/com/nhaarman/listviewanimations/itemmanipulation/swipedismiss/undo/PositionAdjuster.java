package com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class to help finding the remaining swiped positions after pending items
 * have been dismissed.
 */
public class PositionAdjuster {

    /**
     * Returns the swiped positions re-indexed after the pending ones are removed. pendingPositions
     * is sorted in place, highest first, so each lower pending position is still valid in the
     * original indexing. Example: swiped {2,5,7} and pending [3,5]: 5 drops and 7 becomes 6, then
     * 6 becomes 5, giving {2,5}.
     */
    public static Collection adjustPositions(final Collection swipeCurrentPositions,
                                              final List pendingPositions) {
        Collection result = new ArrayList(swipeCurrentPositions);

        //Sort the positions in decreasing order
        Collections.sort(pendingPositions, Collections.reverseOrder());

        Collection accountedFor = new ArrayList();
        for (int pendingPosition : (List<Integer>) pendingPositions){
            for (Iterator i = result.iterator(); i.hasNext(); ){
                final int item = (Integer) i.next();
                if (item > pendingPosition){
                    //will no longer be found in this position, consolidate
                    i.remove();
                    int adjustedValue = item - 1;
                    accountedFor.add(adjustedValue);
                }
                else if (item == pendingPosition){
                    //will no longer be found in result so just remove
                    i.remove();
                }
                else {
                    //item was not removed so is accounted for
                    accountedFor.add(item);
                }
            }
            result.clear();
            result.addAll(accountedFor);
            accountedFor.clear();
        }
        return result;
    }

}
