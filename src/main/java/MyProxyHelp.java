/** The help of the DataPortal Proxy Tool, held by MyProxyMain; nothing is in it yet. */
public class MyProxyHelp
{
}
