// Part of the stand-in for the Niagara station runtime (see README): the station, root of the components.
package javax.baja.sys;

public class BStation extends BComponent
{
  public BStation(String stationName) { this.stationName = stationName; }

  public String getStationName() { return stationName; }

  private String stationName;
}
