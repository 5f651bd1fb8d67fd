package ixbevio

/**
 * 扫描配置更新的监听（ScanConfig.ConfigSaveCallback 持有）
 */
interface ScanConfigListener
