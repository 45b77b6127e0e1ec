package app.amenities;

/**
 * A boarding or dropping point of a bus (Bus_Boarding): the point's name and its time.
 */
public class StopItem {

    private String point, time;

    public void setPoint(String v) { point = v; }
    public void setTime(String v) { time = v; }
}
