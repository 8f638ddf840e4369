/*
 * Lets a caller report a chosen category and fetch that category's observations.
 */
package ie.telrelix.gticket.contracts;

import ie.telrelix.gticket.models.Observation;

public interface OnObservationSelectedListener {
    void OnObservationSelected(int categoryId);

    Observation[] getObservations(int categoryId);
}
