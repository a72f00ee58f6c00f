package jp.co.ixrorio.sdk.kpi;

/**
 * KPI送信処理(KpiSequence)の型.
 */
public interface InterfaceKpi {
}
