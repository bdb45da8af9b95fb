package bo.boframework.web.api;

/** A plug-in's immediate answer; the plug-ins here answer later through the page's callback. */
public class BoPluginResult {
}
