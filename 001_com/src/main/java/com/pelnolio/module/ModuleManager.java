package com.pelnolio.module;

import android.support.v4.util.ArrayMap;

import com.pelnolio.sdk.PelnoLio;
import com.pelnolio.utils.parser.DomXmlParser;
import com.pelnolio.utils.tools.Print;
import com.pelnolio.utils.tools.ReflectTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Module manager class to apply and remove sdk module
 */
public class ModuleManager {
	private static ModuleManager sModuleManager = null;
	private ArrayList<IModule> mModuleList;

	private ModuleManager() {
		mModuleList = new ArrayList<>();
	}

	/**
	 * Lazy singleton. It is synchronized so concurrent first calls create a single instance.
	 */
	public synchronized static ModuleManager getInstance() {
		if (null == sModuleManager) {
			sModuleManager = new ModuleManager();
		}
		return sModuleManager;
	}

	/**
	 * Get the sdk module list
	 *
	 * @return the list of loaded sdk modules
	 */
	public ArrayList<IModule> getModuleList() {
		// Returns the live list, so changes made by callers affect the loaded modules.
		return mModuleList;
	}

	/**
	 * Init sdk modules, Build the key->value map
	 * which key is sdk name, value is @ArrayMap which contains meta data
	 */
	public void initModules() {
		DomXmlParser xmlParser = new DomXmlParser("Settings.xml");
		ArrayMap<String, ArrayMap> moduleDataList = xmlParser.parseModules();
		Iterator<Map.Entry<String, ArrayMap>> ite = moduleDataList.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry<String, ArrayMap> entry = ite.next();
			String moduleName = entry.getKey();
			ArrayMap moduleData = entry.getValue();
			// Each XML key names a class in com.pelnolio.plugin, e.g. key XianFeng gives
			// com.pelnolio.plugin.XianFeng. A key that yields no instance is skipped.
			String fullModuleName = "com.pelnolio.plugin" + "." + moduleName;
			Print.log("className:" + fullModuleName);
			IModule iModule = (IModule) ReflectTool.regInstance(fullModuleName, moduleName);
			if (null != iModule) {
				// The data must be set before loading, since the map getters read it.
				iModule.setModuleData(moduleData);
				loadModule(iModule);
			}
		}
	}

	/**
	 * Load a specific module, in case you want to load a sdk module
	 *
	 * @param module the module instance you want to load
	 */
	public void loadModule(IModule module) {
		// Every module gets the OnlineUser and OppoData held by PelnoLio.
		module.onlineUser = PelnoLio.getInstance().getOnlineUser();
		module.mOppoData = PelnoLio.getInstance().getOppoData();
		// There is no duplicate check. remove() drops only the first equal entry.
		mModuleList.add(module);
	}

	/**
	 * Unload the sdk module, which is opposed to the function loadModule
	 *
	 * @param module the module instance you want to unload
	 */
	public void unLoadModule(IModule module) {
		mModuleList.remove(module);
	}
}
