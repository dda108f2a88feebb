package com.norletor.smartregionapi;

/**
 * Resolves a named service to the URL it should use.
 */
public interface IRegionService {

	/**
	 * Get the URL associated with the requested service
	 * @param service_name Name of the service
	 * @return URL for service
	 */
	public abstract String getURL(String service_name);

}
