// Stand-in for the LayaNative runtime's proxy interface: the one thing the engine asks of the app.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
    String getExpansionMainPath();
}
