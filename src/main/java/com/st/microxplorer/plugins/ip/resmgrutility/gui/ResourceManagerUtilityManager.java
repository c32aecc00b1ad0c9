package com.st.microxplorer.plugins.ip.resmgrutility.gui;

import com.st.microxplorer.mcu.Context;
import com.st.microxplorer.mcu.ContextAllowed.ContextSplit;
import com.st.microxplorer.mcu.ContextKeyEnum;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MDMAService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityConstants.Core;
import com.st.microxplorer.plugins.ip.resmgrutility.gui.ResourceManagerUtilityConstants.State;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is a parameter manager that manages application parameters for the Resource Manager UI Utility plugin.
 */
public class ResourceManagerUtilityManager extends ParamManager {

	final static Logger resmgrUtilityManagerLog = Logger.getLogger(ResourceManagerUtilityManager.class.getName());

	/**
	 * The key is an instance or controller name, or MDIOS; the value is the state of each core for
	 * that key. Keys are only ever added or overwritten.
	 */
	private Map<String, EnumMap<Core, State>> activeRuntimeContextMap =  new HashMap<>();

	/**
	 * This constructor allows to initialize resource manager utility parameter manager with the resource manager utility ip.
	 */
	public ResourceManagerUtilityManager(IP ip) {
		super(ip);
	}

	/**
	 * This method allows to get the activeRuntimeContextMap.
	 *
	 * @return the activeRuntimeContextMap
	 */
	public Map<String, EnumMap<Core, State>> getActiveRuntimeContextMap() {
		return activeRuntimeContextMap;
	}

	/**
	 * This method allows to set the activeRuntimeContextMap.
	 *
	 * @param activeRuntimeContextMap the activeRuntimeContextMap to set
	 */
	public void setActiveRuntimeContextMap(Map<String, EnumMap<Core, State>> activeRuntimeContextMap) {
		// The map is stored as given, and later updates modify that same instance.
		this.activeRuntimeContextMap = activeRuntimeContextMap;
	}

	/**
	 * Update the parameters of the resource manager utility ip.
	 *
	 * This method gets the IP list of the current mx_mcu and calls getActiveRuntimeContext for each IP.
	 * The result populates the activeRuntimeContextMap and then updateActiveRuntimeContextToParameters updates
	 * the parameters of the resmgr utility according to the activeRuntimeContextMap.
	 */
	public void updateParameters() {

		//Get for each IP of mx_mcu the core with their request state and update the parameters
		for(IP searchedIp : MxSystem.getMxMcu().getListOfIP()) {

			// The map is never cleared, so keys from earlier runs stay. When two IPs give the same
			// key, the later IP in the list overwrites the earlier one.
			for(Map.Entry<String, EnumMap<Core, State>> entry : getActiveRuntimeContext(searchedIp)) {
				activeRuntimeContextMap.put(entry.getKey(), entry.getValue());
			}
		}

		updateActiveRuntimeContextToParameters(activeRuntimeContextMap);
	}

	/**
	 * Update the parameters of the ip from a specified IP name.
	 *
	 * This method finds the IP with the name given as parameter and computes its active runtime context.
	 * For each key already known in the activeRuntimeContextMap, a map containing only this key is built,
	 * the cores that are no longer present are marked as REMOVE, and this map is merged into
	 * the activeRuntimeContextMap and applied to the parameters.
	 *
	 * @param modifiedIp the ip instance that has been modified
	 */
	public void updateParameters(String modifiedIp) {

		for(Map.Entry<String, EnumMap<Core, State>> entry :getActiveRuntimeContext(MxSystem.getMxMcu().getIP(modifiedIp))) {

			String key = entry.getKey();
			EnumMap<Core, State> value = entry.getValue();

			Map<String, EnumMap<Core, State>> activeRuntimeContextMapForSingleIP =  new HashMap<>();

			activeRuntimeContextMapForSingleIP.put(key, value);

			// Only keys already filled in by updateParameters() are updated. A key seen here for
			// the first time is ignored and never reaches the parameters.
			if(activeRuntimeContextMap.containsKey(key)) {

				//Mark as REMOVE the cores of the activeRuntimeContextMap that are not selected anymore
				Set<Core> keysInActiveRuntimeContextMapForSingleIP = value.keySet();
				Set<Core> keysInActiveRuntimeContextMap = activeRuntimeContextMap.get(key).keySet();

				Set<Core> coresNoLongerSelected = new HashSet<>(keysInActiveRuntimeContextMap);
				coresNoLongerSelected.removeAll(keysInActiveRuntimeContextMapForSingleIP);

				if(!coresNoLongerSelected.isEmpty()) {
					for(Core keyToRemove : coresNoLongerSelected) {
						// This writes into the same EnumMap that is then stored, so the stored map
						// keeps the REMOVE entries. A core that is still missing next time is
						// marked REMOVE again. Example: the stored map holds CORTEXM4 and the new
						// one does not, so the new map gets CORTEXM4=REMOVE.
						value.put(keyToRemove, State.REMOVE);
					}
				}

				//Add or modify the key,value corresponding to modified parameter
				activeRuntimeContextMap.putAll(activeRuntimeContextMapForSingleIP);
				// Only this key's parameters are rewritten; the other RESMGR_REQUEST_ parameters
				// keep their values.
				updateActiveRuntimeContextToParameters(activeRuntimeContextMapForSingleIP);
			}
		}
	}

	/**
	 * Build the active runtime context entries of the specified IP.
	 *
	 * The instance name is used as the key, except for DMA/MDMA where the split names are used.
	 * ETH also provides an MDIOS entry with the same context state.
	 *
	 * @param searchedIp the ip instance to process
	 * @return the active runtime context corresponding to the current mx_mcu state
	 */
	private List<Entry<String, EnumMap<Core, State>>> getActiveRuntimeContext(IP searchedIp) {

		// Use the instance as the key (the key for DMA instance is split)
		List<Map.Entry<String, EnumMap<Core, State>>> mapEntryList =  new ArrayList<>();

		String ipName = searchedIp.getName();
		String instanceName = searchedIp.getInstanceName();

		Map.Entry<String, EnumMap<Core, State>> entry = null;

		// The branch is chosen by IP name, while the keys come from the instance name or fixed
		// controller names.
		switch(ipName) {
		case ResourceManagerUtilityConstants.DMA:
			// An IP named "DMA" must be a DMAService and one named "MDMA" an MDMAService, or the
			// cast throws ClassCastException.
			entry = getDMAActiveRuntimeSplitContext((DMAService) searchedIp, ResourceManagerUtilityConstants.DMA1);
			mapEntryList.add(entry);
			traceInfos(searchedIp, entry);

			entry = getDMAActiveRuntimeSplitContext((DMAService) searchedIp, ResourceManagerUtilityConstants.DMA2);
			mapEntryList.add(entry);
			traceInfos(searchedIp, entry);

			// DMAMUX1 takes the context computed for the DMA IP itself.
			entry = new AbstractMap.SimpleEntry<String, EnumMap<Core, State>>(ResourceManagerUtilityConstants.DMAMUX1, getDefaultActiveRuntimeContext(searchedIp).getValue());
			mapEntryList.add(entry);
			traceInfos(searchedIp, entry);

			break;
		case ResourceManagerUtilityConstants.MDMA:
			entry = getMDMAActiveRuntimeSplitContext((MDMAService) searchedIp, ResourceManagerUtilityConstants.MDMA);
			mapEntryList.add(entry);
			traceInfos(searchedIp, entry);
			break;
		case ResourceManagerUtilityConstants.HSEM:
		case ResourceManagerUtilityConstants.IPCC:
			entry = new AbstractMap.SimpleEntry<String, EnumMap<Core, State>>(instanceName,
					getPriorityM4CoreActiveRuntimeContext(getDefaultActiveRuntimeContext(searchedIp)));
			mapEntryList.add(entry);
			traceInfos(searchedIp, entry);
			break;
		default: // the default case is define for any case except DMA/MDMA/IPCC/HSEM
			entry = getDefaultActiveRuntimeContext(searchedIp);
			mapEntryList.add(entry);
			traceInfos(searchedIp, entry);

			Map.Entry<String, EnumMap<Core, State>> mdiosEntry = null;

			//ETH also adds an MDIOS entry sharing the ETH context state
			switch(ipName) {
			case ResourceManagerUtilityConstants.ETH:
				// MDIOS shares the ETH map instance, not a copy, so a REMOVE mark made through one
				// key also shows under the other.
				mdiosEntry = new AbstractMap.SimpleEntry<String, EnumMap<Core, State>>(ResourceManagerUtilityConstants.MDIOS, entry.getValue());
				mapEntryList.add(mdiosEntry);
				traceInfos(searchedIp, mdiosEntry);
				break;
			default:
				break;
			}

			break;
		}

		return mapEntryList;
	}

	/**
	 * Get the active runtime context giving priority to the M4 core.
	 *
	 * A core in REMOVE state stays REMOVE,
	 * if it equals to CORTEXM4 it is set to INITIALISATION else it is set to SELECTION.
	 *
	 * @param entry the active runtime entry for the searched IP
	 * @return an EnumMap containing the core as key and the state as value
	 */
	private EnumMap<Core, State> getPriorityM4CoreActiveRuntimeContext(Entry<String, EnumMap<Core, State>> entry) {

		EnumMap<Core,State> ipContextMap =  new EnumMap<>(Core.class);

		for(Entry<Core, State> coreState : entry.getValue().entrySet()) {

			// The Core value string is round-tripped through findByKey, and cores it does not
			// resolve are dropped.
			String coreName = coreState.getKey().getValue();

			//Check if the context map contains a key found in the enum Core
			if(Core.findByKey(coreName)!=null) {
				// REMOVE is kept as it is. Any other state is rewritten, so INITIALISATION goes to
				// CORTEXM4 whatever the context said.
				if(coreState.getValue().equals(State.REMOVE)) {
					ipContextMap.put(Core.findByKey(coreName), State.REMOVE);
				}else {
					if(coreName.equals(Core.CORTEXM4.getValue())) {
						//Priority is given to the core CORTEXM4
						traceInitialized(entry.getKey(), coreName, coreName);
						ipContextMap.put(Core.findByKey(coreName), State.INITIALISATION);
					}else {
						traceSelected(entry.getKey(), coreName, coreName);
						ipContextMap.put(Core.findByKey(coreName),  State.SELECTION);
					}
				}
			}
		}

		return ipContextMap;
	}

	/**
	 * Get the default active runtime context of an IP.
	 *
	 * Each known context containing the IP is set to INITIALISATION if it is the initializer context
	 * of the IP, else it is set to SELECTION.
	 *
	 * @param searchedIp the searched IP
	 * @return an entry with the instance name as key and a map of core to state as value
	 */
	private Map.Entry<String, EnumMap<Core, State>> getDefaultActiveRuntimeContext(IP searchedIp) {

		EnumMap<Core, State> ipContextMap =  new EnumMap<>(Core.class);
		String instanceName = searchedIp.getInstanceName();

		for(Context context : searchedIp.getContextAllowed().getContextsContainingIP()) {

			String name = context.getName();
			String coreName = context.getCoreName();

			// The Core is looked up by context name, not by core name. Contexts whose name has no
			// Core are left out of the map.
			if(Core.findByKey(name)!=null) {

				//List all context where the ip is involved in one core.
				if(context.isInitializerContext(searchedIp)) {
					//Case where the ip is in the context i.e. it is the initializer context
					traceInitialized(instanceName, name, coreName);
					ipContextMap.put(Core.findByKey(name),  State.INITIALISATION);
				}else {
					traceSelected(instanceName, name, coreName);
					ipContextMap.put(Core.findByKey(name),  State.SELECTION);
				}

			}

		}

		//Creation of the entry for the active runtime context.
		//Use the instance name as the key.
		return new AbstractMap.SimpleEntry<>(instanceName, ipContextMap);
	}

	/**
	 * Get the DMA active runtime context.
	 *
	 * For each split of the DMA controller, the initializer context is set to INITIALISATION
	 * and the other contexts to SELECTION.
	 *
	 * @param parentIp the DMA service
	 * @param controllerName the name of the DMA controller
	 * @return an entry with the controller name as key and a map of core to state as value
	 */
	private Map.Entry<String, EnumMap<Core, State>> getDMAActiveRuntimeSplitContext(DMAService parentIp, String controllerName ) {

		EnumMap<Core, State> ipContextMap = new EnumMap<>(Core.class);

		for(ContextSplit contextSplit : parentIp.getDMAController(controllerName).getContextAllowed().getSplits()) {
			for(Context context : contextSplit.getContexts()) {

				String name = context.getName();
				String coreName = context.getCoreName();
				// This is an identity comparison against the split's initializer context, not
				// equals().
				if(context == contextSplit.getInitializerContext()) {
					//Case where the ip is in the context i.e. it is the initializer context
					traceInitialized(controllerName, name, coreName);
					// A core that appears in several splits keeps the state from the last split
					// visited. Every context name must map to a Core, because EnumMap rejects a
					// null key.
					ipContextMap.put(Core.findByKey(name),  State.INITIALISATION);
				}else {
					traceSelected(controllerName, name, coreName);
					ipContextMap.put(Core.findByKey(name),  State.SELECTION);
				}

			}
		}

		return new AbstractMap.SimpleEntry<>(controllerName, ipContextMap);
	}

	/**
	 * Get the MDMA active runtime context.
	 *
	 * Contexts with the Linux semaphore suffix are set to INITIALISATION, the others to SELECTION.
	 *
	 * @param parentIp the MDMA service
	 * @param controllerName the name used as key
	 * @return an entry with the given name as key and a map of core to state as value
	 */
	private Map.Entry<String, EnumMap<Core, State>> getMDMAActiveRuntimeSplitContext(MDMAService parentIp, String controllerName) {

		EnumMap<Core, State> ipContextMap = new EnumMap<>(Core.class);

		for(ContextSplit contextSplit : parentIp.getContextAllowed().getSplits()) {
			for(Context context : contextSplit.getContexts()) {

				String name = context.getName();
				String coreName = context.getCoreName();

				// The state here depends only on the semaphore suffix; the split's initializer
				// context is not consulted.
				if(context.getSemaphoreSuffix().equals(ContextKeyEnum.SemaphoreSuffixLINUX.key())) {
					//Linux context is considered as the initializer context
					traceInitialized(controllerName, name, coreName);
					ipContextMap.put(Core.findByKey(name),  State.INITIALISATION);
				}else {
					traceSelected(controllerName, name, coreName);
					ipContextMap.put(Core.findByKey(name), State.SELECTION);
				}

			}
		}

		return new AbstractMap.SimpleEntry<>(controllerName, ipContextMap);
	}

	/**
	 * Update the parameters of the resource manager utility ip according to the active runtime context map.
	 *
	 * Find the parameters whose name starts with the prefix "RESMGR_REQUEST_".
	 * Remove the prefix and find through various ways the context map corresponding to the remaining string.
	 * Checks also that the found context map is not null.
	 * For each core in the context map, add 0 or 1 in the parameter as errorCondition
	 * depending on the state of the core.
	 *
	 * @param activeRuntimeContextMap the map related to the context state set by the active runtime context
	 */
	private void updateActiveRuntimeContextToParameters(Map<String, EnumMap<Core, State>> activeRuntimeContextMap) {

		for (RefParameter refP : this.ip.getAllRefParameters()) {
			//Find the parameters whose name starts with the prefix "RESMGR_REQUEST_".
			if(refP.getName().startsWith(ResourceManagerUtilityConstants.RESMGR_REQUEST)){

				// Example: "RESMGR_REQUEST_DMA1" becomes "DMA1", which is the key looked up next.
				String ipName = refP.getName().replaceFirst(ResourceManagerUtilityConstants.RESMGR_REQUEST, "");

				EnumMap<Core, State> contextState = activeRuntimeContextMap.get(ipName);

				//If needed split the name and find through various ways
				//the context map corresponding to one of its parts.
				if(contextState == null) {

					// Fallback for names with "_": each part is tried as a key, then as a name for
					// getIPs whose instance names are tried as keys. A name without "_" gets no
					// fallback and its parameter is skipped.
					String ipNameElems[] = ipName.split("_");

					if(ipNameElems.length >1) {
						for(String elem : ipNameElems) {
							contextState = activeRuntimeContextMap.get(elem);
							if(contextState != null) {
								// ipName is narrowed to the matching part, so the value filter
								// below uses that part.
								ipName = elem;
								break;
							}else {
								List<IP> ipList = MxSystem.getMxMcu().getIPs(elem);
								for (IP ip : ipList) {
									contextState = activeRuntimeContextMap.get(ip.getInstanceName());
									if(contextState != null) {
										break;
									}
								}
								if(contextState != null) {
									break;
								}
							}
						}
					}
				}
				if(contextState != null) {

					//For each core in the contextState set the parameter status error condition depending on the state
					for(Entry<Core, State> coreState :  sortByState(contextState).entrySet()) {
						resmgrUtilityManagerLog.debug("Refparameter " + refP.getName()+" starts with " + ResourceManagerUtilityConstants.RESMGR_REQUEST +" and ends with " + ipName + " context " + coreState.getKey() +" status " + coreState.getValue());
						String defaultValue = refP.getDefaultValue();


						for(RefParameter.ParamValue paramValue : refP.getPossibleValues()) {
							//Only values containing both the ipName and the core name are handled
							if(paramValue.getValue().contains(ipName) && paramValue.getValue().contains(coreState.getKey().getValue())){

								String errorCondition = paramValue.getErrorCondition();

								switch(coreState.getValue()) {
								case INITIALISATION:
									// INITIALISATION changes both the default and the current
									// value. REMOVE below clears only the current value and leaves
									// the default as it was.
									refP.setDefaultValue(paramValue.getValue());
									//Select the value and set its errorCondition to 0
									this.ip.setParameterValueNoFire(refP.getName(), paramValue.getValue());
									paramValue.addErrorCondition(ResourceManagerUtilityConstants.ACTIVE_POSSIBLE_VALUE, paramValue.getErrorDiagnostic());
									traceContextState(paramValue.getValue(), State.INITIALISATION.getValue(), defaultValue, refP.getDefaultValue(), errorCondition, ResourceManagerUtilityConstants.ACTIVE_POSSIBLE_VALUE);

									break;
								case SELECTION:
									paramValue.addErrorCondition(ResourceManagerUtilityConstants.ACTIVE_POSSIBLE_VALUE, paramValue.getErrorDiagnostic());
									traceContextState(paramValue.getValue(), State.SELECTION.getValue(), defaultValue, refP.getDefaultValue(), errorCondition, ResourceManagerUtilityConstants.ACTIVE_POSSIBLE_VALUE);

									break;
								case REMOVE:
									//Clear the parameter value and set the errorCondition to 1
									this.ip.setParameterValueNoFire(refP.getName(), "");
									// A removed core's value gets error condition "1", while
									// INITIALISATION and SELECTION give "0".
									paramValue.addErrorCondition(ResourceManagerUtilityConstants.INACTIVE_POSSIBLE_VALUE, paramValue.getErrorDiagnostic());
									traceContextState(paramValue.getValue(), State.REMOVE.getValue(), defaultValue, refP.getDefaultValue(), errorCondition, ResourceManagerUtilityConstants.INACTIVE_POSSIBLE_VALUE);

									break;
								default:
									try {
										// This only runs if State gains a constant not handled
										// above. It prints a stack trace and processing goes on
										// with the next value.
										throw new Exception("ERROR : this case would never occurs");
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This method sorts a map by state.
	 *
	 * @param unsortMap the map to be sorted
	 * @return a LinkedHashMap sorted by state order, then by core order
	 */
	private static Map<Core, State> sortByState(Map<Core, State> unsortMap) {

		// Sorting by core first and then by state with the stable Collections.sort gives core
		// order inside each state group.
		List<Entry<Core, State>> list = new LinkedList<>(sortByCore(unsortMap).entrySet());

		Collections.sort(list, new Comparator<Entry<Core, State>>() {
			@Override
			public int compare(Entry<Core, State> o1, Entry<Core, State> o2) {
				return Integer.compare(o1.getValue().ordinal(), o2.getValue().ordinal());
			}

		});

		Map<Core, State> sortedMap = new LinkedHashMap<>();
		for (Entry<Core, State> entry : list) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	/**
	 * This method sorts a map by core.
	 *
	 * @param unsortMap the map to be sorted
	 * @return a LinkedHashMap sorted by core order
	 */
	private static Map<Core, State> sortByCore(Map<Core, State> unsortMap) {

		List<Entry<Core, State>> list = new LinkedList<>(unsortMap.entrySet());

		Collections.sort(list, new Comparator<Entry<Core, State>>() {
			@Override
			public int compare(Entry<Core, State> o1, Entry<Core, State> o2) {
				return Integer.compare(o1.getKey().ordinal(), o2.getKey().ordinal());
			}
		});

		Map<Core, State> sortedMap = new LinkedHashMap<>();

		for (Entry<Core, State> entry : list) {
			sortedMap.put(entry.getKey(), entry.getValue());
		}

		return sortedMap;
	}

	/**
	 * Provide trace infos for the activeRuntimeContext.
	 * @param searchedIp the processed IP
	 * @param entry the active runtime context entry
	 */
	private void traceInfos(IP searchedIp, Map.Entry<String, EnumMap<Core, State>> entry) {
		StringBuilder trace = new StringBuilder();

		trace.append("IP ");
		trace.append(searchedIp.getInstanceName());
		trace.append(" key ");
		trace.append(entry.getKey());
		trace.append(" value ");
		trace.append(entry.getValue());

		resmgrUtilityManagerLog.debug(trace.toString());
	}

	private void traceInitialized(String ipName, String contextName, String coreName) {
		StringBuilder trace = new StringBuilder();

		trace.append("IP ");
		trace.append(ipName);
		trace.append(" is initialized in context ");
		trace.append(contextName);
		trace.append(" of core ");
		trace.append(coreName);

		resmgrUtilityManagerLog.debug(trace.toString());
	}

	private void traceSelected(String ipName, String contextName, String coreName) {
		StringBuilder trace = new StringBuilder();

		trace.append("IP ");
		trace.append(ipName);
		trace.append(" is selected in context ");
		trace.append(contextName);
		trace.append(" of core ");
		trace.append(coreName);

		resmgrUtilityManagerLog.debug(trace.toString());
	}

	private void traceContextState(String parameterValue, String status, String oldDefaultValue, String defaultValue, String errorCondition, String newState) {
		StringBuilder trace = new StringBuilder();

		trace.append(parameterValue);
		trace.append(" context ");
		trace.append(status);
		trace.append(" defaultValue from ");
		trace.append(oldDefaultValue);
		trace.append(" to ");
		trace.append(defaultValue);
		trace.append(" errorCondition from ");
		trace.append(errorCondition);
		trace.append(" to ");
		trace.append(newState);

		resmgrUtilityManagerLog.debug(trace.toString());
	}

}
